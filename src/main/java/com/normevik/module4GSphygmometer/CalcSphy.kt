/*
 * Maps blood-pressure and pulse readings to small integer codes, and maps those codes to string
 * and color resource ids for display. diaStatus and sysStatus give a 0/1/2 code per reading that
 * getSysOrDiaStatusTextRes and getSysOrDiaStatusColorRes turn into low/normal/high resources.
 * status combines both readings into a grade from 1 to 6, which statusTextRes and statusColorRes
 * resolve. All functions are stateless, so they can be called in any order.
 */
package com.normevik.module4GSphygmometer

object CalcSphy {

    fun getSysOrDiaStatusTextRes(status: Int): Int {
        // Expects a code from diaStatus or sysStatus, where 1 means normal and 2 means high; 0 and
        // any other value fall through to the low resource.
        return when (status) {
            1 -> R.string.judge_normal
            2 -> R.string.judge_high
            else -> R.string.judge_low
        }
    }

    fun getSysOrDiaStatusColorRes(status: Int): Int {
        return when (status) {
            1 -> R.color.normalSphyColor
            2 -> R.color.severeHighSphyColor
            else -> R.color.lowSphyColor
        }
    }

    /**
     * 舒张
     */
    fun diaStatus(dia: Int): Int {
        // Bands are inclusive on the upper bound: 60 gives 0, 61 to 85 gives 1, and 86 or more
        // gives 2.
        return when {
            dia <= 60 -> 0
            dia <= 85 -> 1
            else -> 2
        }
    }

    /**
     * 收缩
     */
    fun sysStatus(sys: Int): Int {
        // Bands are inclusive on the upper bound: 90 gives 0, 91 to 130 gives 1, and 131 or more
        // gives 2.
        return when {
            sys <= 90 -> 0
            sys <= 130 -> 1
            else -> 2
        }
    }

    /**
     * 状态
     */
    fun status(sys: Int, dia: Int): Int {
        // The systolic band limits the lowest grade possible, and the diastolic value can only
        // raise it, so the worse of the two readings decides. For example, sys 125 with dia 95
        // enters the sys <= 130 branch and returns 4, and sys 135 with dia 70 returns 3. Every
        // branch returns 1 to 6, so this function never returns 0.
        return when {
            // Readings with sys at or below 90 and dia at or below 80 are graded 1 here, not
            // treated as low.
            sys <= 90 -> {
                when {
                    dia <= 60 -> 1
                    dia <= 80 -> 1
                    dia <= 85 -> 2
                    dia <= 90 -> 3
                    dia <= 100 -> 4
                    dia <= 110 -> 5
                    else -> 6
                }
            }

            sys <= 120 -> {
                when {
                    dia <= 80 -> 1
                    dia <= 85 -> 2
                    dia <= 90 -> 3
                    dia <= 100 -> 4
                    dia <= 110 -> 5
                    else -> 6
                }
            }

            sys <= 130 -> {
                when {
                    dia <= 85 -> 2
                    dia <= 90 -> 3
                    dia <= 100 -> 4
                    dia <= 110 -> 5
                    else -> 6
                }
            }

            sys <= 140 -> {
                when {
                    dia <= 90 -> 3
                    dia <= 100 -> 4
                    dia <= 110 -> 5
                    else -> 6
                }
            }

            sys <= 160 -> {
                when {
                    dia <= 100 -> 4
                    dia <= 110 -> 5
                    else -> 6
                }
            }

            sys <= 180 -> {
                when {
                    dia <= 110 -> 5
                    else -> 6
                }
            }

            // > 180
            else -> {
                6
            }
        }
    }

    /**
     * Takes grades 1 to 6 from status; 0 and every value outside 1 to 6 resolve to the hypotension
     * text.
     */
    fun statusTextRes(status: Int): Int {
        return when (status) {
            1 -> R.string.judge_ideal_blood_pressure
            2 -> R.string.judge_normal_blood_pressure
            3 -> R.string.judge_a_little_higher_blood_pressure
            4 -> R.string.judge_mild_hypertension
            5 -> R.string.judge_moderate_hypertension
            6 -> R.string.judge_severe_hypertension
            else -> R.string.judge_hypotension // 0 or other
        }
    }

    fun statusColorRes(status: Int): Int {
        return when (status) {
            1 -> R.color.goodSphyColor
            2 -> R.color.normalSphyColor
            3 -> R.color.normalHighSphyColor
            4 -> R.color.mildHighSphyColor
            5 -> R.color.mezzoHighSphyColor
            6 -> R.color.severeHighSphyColor
            else -> R.color.lowSphyColor // 0 or other
        }
    }

    /**
     * Index i holds the color for grade i + 1, in the same order as statusColorRes. The low color
     * is not included.
     */
    fun statusColorResArr(): IntArray {
        return intArrayOf(
            R.color.goodSphyColor,
            R.color.normalSphyColor,
            R.color.normalHighSphyColor,
            R.color.mildHighSphyColor,
            R.color.mezzoHighSphyColor,
            R.color.severeHighSphyColor
        )
    }

    /**
     * 脉率
     */
    fun pulseStatus(pulse: Int): Int {
        // 19 gives 0, 20 to 60 gives 1, and 61 or more gives 2.
        return when {
            pulse < 20 -> 0
            pulse <= 60 -> 1
            else -> 2
        }
    }
}

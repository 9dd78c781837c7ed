/*
 * Maps blood pressure and pulse readings to small integer grades, and maps those grades to string
 * and color resource ids for display. The per-reading grades from sysStatus and diaStatus (0, 1,
 * 2) pair with getSysOrDiaStatusTextRes and getSysOrDiaStatusColorRes. The combined grade from
 * status (1 to 6) pairs with statusTextRes, statusColorRes and statusColorResArr. All functions
 * are pure and keep no state.
 */
package com.normevik.moduleWifiSphygmometer

/**
 * 血压相关计算
 */
object CalcSphy {

    /**
     * Both bounds are inclusive: 90 gives 0, 91 to 130 give 1, and 131 gives 2.
     */
    fun sysStatus(sys: Int): Int {
        return if (sys <= 90) {
            0
        } else if (sys <= 130) {
            1
        } else {
            2
        }
    }

    /**
     * Same inclusive banding for diastolic: 60 gives 0, 61 to 85 give 1, and anything above 85
     * gives 2.
     */
    fun diaStatus(dia: Int): Int {
        return if (dia <= 60) {
            0
        } else if (dia <= 85) {
            1
        } else {
            2
        }
    }

    /**
     * Any grade other than 1 or 2, including 0 and out-of-range values, falls through to the low
     * text.
     */
    fun getSysOrDiaStatusTextRes(status: Int): Int {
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
     * Returns the higher of two bands, so the result is always 1 to 6. Systolic: up to 120 is 1,
     * to 130 is 2, to 140 is 3, to 160 is 4, to 180 is 5, above is 6. Diastolic: up to 80 is 1, to
     * 85 is 2, to 90 is 3, to 100 is 4, to 110 is 5, above is 6. For example, sys 135 and dia 95
     * enter the 140 branch and return 4.
     */
    fun status(sys: Int, dia: Int): Int {
        return if (sys <= 90) {
            if (dia <= 60) {//低血压
                1
            } else if (dia <= 80) {//理想血压
                1
            } else if (dia <= 85) {//正常血压
                2
            } else if (dia <= 90) {//正常偏高
                3
            } else if (dia <= 100) {//轻度高血压
                4
            } else if (dia <= 110) {//中度高血压
                5
            } else {//重度高血压
                6
            }
        } else if (sys <= 120) {
            if (dia <= 60) {//低血压
                1
            } else if (dia <= 80) {//理想血压
                1
            } else if (dia <= 85) {//正常血压
                2
            } else if (dia <= 90) {//正常偏高
                3
            } else if (dia <= 100) {//轻度高血压
                4
            } else if (dia <= 110) {//中度高血压
                5
            } else {//重度高血压
                6
            }
        } else if (sys <= 130) {
            if (dia <= 85) {//正常血压
                2
            } else if (dia <= 90) {//正常偏高
                3
            } else if (dia <= 100) {//轻度高血压
                4
            } else if (dia <= 110) {//中度高血压
                5
            } else {//重度高血压
                6
            }
        } else if (sys <= 140) {
            if (dia <= 90) {//正常偏高
                3
            } else if (dia <= 100) {//轻度高血压
                4
            } else if (dia <= 110) {//中度高血压
                5
            } else {//重度高血压
                6
            }
        } else if (sys <= 160) {
            if (dia <= 100) {//轻度高血压
                4
            } else if (dia <= 110) {//中度高血压
                5
            } else {//重度高血压
                6
            }
        } else if (sys <= 180) {
            if (dia <= 110) {//中度高血压
                5
            } else {//重度高血压
                6
            }
        } else {
            //重度高血压
            6
        }
    }

    fun statusTextRes(status: Int): Int {
        return when (status) {
            1 -> R.string.judge_ideal_blood_pressure
            2 -> R.string.judge_normal_blood_pressure
            3 -> R.string.judge_a_little_higher_blood_pressure
            4 -> R.string.judge_mild_hypertension
            5 -> R.string.judge_moderate_hypertension
            6 -> R.string.judge_severe_hypertension
            else -> R.string.judge_hypotension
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
            else -> R.color.lowSphyColor
        }
    }

    /**
     * Indexed by combined grade minus one, so grade 3 reads index 2; the low color has no slot.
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
     * 脉搏状态
     */
    fun pulseStatus(pulse: Int): Int {
        // The lower bound is strict and the upper one inclusive: 19 gives 0, 20 to 60 give 1, and
        // 61 gives 2.
        return if (pulse < 20) {
            0
        } else if (pulse <= 60) {
            1
        } else {
            2
        }
    }

}

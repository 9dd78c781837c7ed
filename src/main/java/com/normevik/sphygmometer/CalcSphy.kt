/*
 * Maps blood-pressure readings and status codes to Android string and color resources.
 * pulseStatus, sysStatus and diaStatus turn one number into 0, 1 or 2, and status combines
 * systolic and diastolic into a grade from 1 to 6. The resource lookups turn those codes back into
 * labels and colors, and any code they do not list falls through to the low label or low color.
 */
package com.normevik.sphygmometer

object CalcSphy {


    /**
     * Codes 1 to 6 map to rising grades; every other code, including 0 and negatives, gives the
     * hypotension label.
     */
    fun statusTextRes(status: Int): Int {
        return when (status) {
            1 -> R.string.judge_ideal_blood_pressure
            2 -> R.string.judge_normal_blood_pressure
            3 -> R.string.judge_a_little_higher_blood_pressure
            4 -> {
                R.string.judge_mild_hypertension
            }
            5 -> {
                R.string.judge_moderate_hypertension
            }
            6 -> {
                R.string.judge_severe_hypertension
            }
            else -> {
                R.string.judge_hypotension
            }
        }
    }

    /**
     * Uses the same codes as statusTextRes, so a label and its color always match; any other code
     * gives the low color.
     */
    fun statusColorRes(status: Int): Int {
        return when (status) {
            1 -> {
                R.color.goodSphyColor
            }
            2 -> {
                R.color.normalSphyColor
            }
            3 -> {
                R.color.normalHighSphyColor
            }
            4 -> {
                R.color.mildHighSphyColor
            }
            5 -> {
                R.color.mezzoHighSphyColor
            }
            6 -> {
                R.color.severeHighSphyColor
            }
            else -> {
                R.color.lowSphyColor
            }
        }
    }

    /**
     * Index n - 1 holds the color that statusColorRes returns for code n; the low color has no
     * entry.
     */
    fun statusColorResArr() = intArrayOf(
        R.color.goodSphyColor, R.color.normalSphyColor,
        R.color.normalHighSphyColor, R.color.mildHighSphyColor,
        R.color.mezzoHighSphyColor, R.color.severeHighSphyColor
    )


    /**
     * Fits the 0, 1, 2 codes from pulseStatus, sysStatus and diaStatus: 1 is normal, 2 is high and
     * anything else is low.
     */
    fun getSysOrDiaStatusTextRes(status: Int): Int {
        return when (status) {
            1 -> {
                R.string.judge_normal
            }
            2 -> {
                R.string.judge_high
            }
            else -> {
                R.string.judge_low
            }
        }
    }

    /**
     * Uses the same codes as getSysOrDiaStatusTextRes, with high shown in the severe color.
     */
    fun getSysOrDiaStatusColorRes(status: Int): Int {
        return when (status) {
            1 -> {
                R.color.normalSphyColor
            }
            2 -> {
                R.color.severeHighSphyColor
            }
            else -> {
                R.color.lowSphyColor
            }
        }
    }

    fun pulseStatus(pulse: Int): Int {
        return when {
            // Both bounds are inclusive: 20 and 60 give 1, 19 gives 0 and 61 gives 2.
            pulse < 20 -> 0
            pulse in 20..60 -> {
                1
            }
            else -> {
                2
            }
        }
    }

    fun sysStatus(sys: Int): Int {
        return when {
            // 90 gives 0, 91 to 130 gives 1 and 131 gives 2.
            sys <= 90 -> 0
            sys in 91..130 -> {
                1
            }
            else -> {
                2
            }
        }
    }

    fun diaStatus(dia: Int): Int {
        return when {
            // 60 gives 0, 61 to 85 gives 1 and 86 gives 2.
            dia <= 60 -> 0
            dia in 61..85 -> {
                1
            }
            else -> {
                2
            }
        }
    }

    ///0 偏低 1 理想 2 正常 3 正常-高 4 轻度高 5 中度高 6 重度高
    fun status(sys: Int, dia: Int): Int {
        // In effect each reading gets its own grade and the higher grade wins, because the
        // systolic bands are tested in rising order. Example: systolic 135 falls in the 140 band,
        // and diastolic 95 there gives 4.
        return when {
            // At or below 90, systolic is treated like the band up to 120, so a low systolic on
            // its own still gives 1.
            sys <= 90 -> {
                when {
                    dia <= 80 -> 1
                    dia in 81..85 -> {
                        2
                    }
                    dia in 86..90 -> {
                        3
                    }
                    dia in 91..100 -> {
                        4
                    }
                    dia in 101..110 -> {
                        5
                    }
                    else -> {
                        6
                    }
                }
            }
            sys <= 120 -> {
                when {
                    dia <= 80 -> 1
                    dia in 81..85 -> {
                        2
                    }
                    dia in 86..90 -> {
                        3
                    }
                    dia in 91..100 -> {
                        4
                    }
                    dia in 101..110 -> {
                        5
                    }
                    else -> {
                        6
                    }
                }

            }
            sys <= 130 -> {
                when {
                    dia <= 85 -> 2
                    dia in 86..90 -> {
                        3
                    }
                    dia in 91..100 -> {
                        4
                    }
                    dia in 101..110 -> {
                        5
                    }
                    else -> {
                        6
                    }
                }

            }
            sys <= 140 -> {
                when {
                    dia <= 90 -> 3
                    dia in 91..100 -> {
                        4
                    }
                    dia in 101..110 -> {
                        5
                    }
                    else -> {
                        6
                    }
                }

            }
            sys <= 160 -> {
                when {
                    dia <= 100 -> 4
                    dia in 101..110 -> {
                        5
                    }
                    else -> {
                        6
                    }
                }

            }
            sys <= 180 -> {
                when {
                    dia <= 110 -> 5
                    else -> {
                        6
                    }
                }

            }
            else -> 6
        }
    }
}

package cn.net.zalvotia.moudleAnemometer.activity

import androidx.fragment.app.Fragment

import cn.net.zalvotia.moudleAnemometer.fragment.AneMeasureChartFragment

/**
 * 风速计 type 20: AneMainVictoryActivity's connection, records, history and settings, with the
 * measure table of the full (A5 frame) readings as its measure page.
 */
class AneMainActivity : AneMainVictoryActivity() {
    override fun measurePage(): Fragment = AneMeasureChartFragment()
}

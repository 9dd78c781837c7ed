/*
 * A click listener that opens the MainActivity of the modulevictory package, started from the
 * MainActivity instance it was given, whatever view it is set on.
 */
package com.normevik.elink.activity.main;

import android.content.Intent;
import android.view.View;

class StartVictoryClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    StartVictoryClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        mainActivity.startActivity(new Intent(mainActivity, com.solretro.modulevictory.MainActivity.class));
    }
}

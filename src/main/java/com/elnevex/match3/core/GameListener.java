/*
 * Callback contract through which the board reports pass-condition results and refresh outcomes,
 * and obtains the booster bar and top panel it updates.
 */
package com.elnevex.match3.core;

import com.elnevex.match3.core.booster.BoosterBar;
import com.elnevex.match3.core.booster.LevelTopPanel;
import com.elnevex.match3.core.entity.PassCondition;
import com.elnevex.match3.core.entity.PlayState;

/**
 * Listener for game board events.
 */
public interface GameListener {
    void onPassCondition(PassCondition passCondition, PlayState playState, boolean useBooster);
    /**
     * SetFinishedTask calls this with true and the board's level progress once the level is marked
     * finished.
     */
    void onRefresh(boolean success, PlayState progress);
    BoosterBar getStatistics();
    LevelTopPanel getPanel();
}

package com.ec.ke.shen;

/**
 * The game's current stage, as the game last set it.
 */
class ViewLevelTracker {

    /**
     * 0 until the game sets a stage.
     */
    static int viewLevel;

    static void set(int level) {
        viewLevel = level;
    }
}

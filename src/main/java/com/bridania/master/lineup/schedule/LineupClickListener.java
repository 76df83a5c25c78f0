package com.bridania.master.lineup.schedule;

/**
 * A screen that can show its lineup, told when the user asks for it.
 */
public interface LineupClickListener {
    void onClickLineup();
}

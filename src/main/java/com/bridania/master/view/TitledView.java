package com.bridania.master.view;

/**
 * A view that carries a title, set from its FestView title attribute. Menu handlers read it to
 * name the screen they open.
 */
public interface TitledView {

    String getTitle();
}

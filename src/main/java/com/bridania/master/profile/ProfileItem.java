/*
 * Marks an entry in a profile list that supplies its own display label.
 */
package com.bridania.master.profile;

public interface ProfileItem {

    public String getLabel();

}

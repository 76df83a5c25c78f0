package com.bridania.master.retail;

import com.bridania.master.model.MapPinItem;
import com.bridania.master.modelcore.Model;
import com.bridania.master.modelcore.ModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of a vendor, loaded from their ids.
 */
public final class MenuItemList {

    public final List<MapPinItem> items = new ArrayList<MapPinItem>();

    /** Loads each id in order; an id whose item cannot be loaded is left out. */
    public static MenuItemList fromPinIds(List<Long> ids) {
        MenuItemList list = new MenuItemList();
        for (long id : ids) {
            try {
                list.items.add((MapPinItem) ModelManager.getInstance().getModel(Model.ModelType.MAP_PIN_ITEM, id, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}

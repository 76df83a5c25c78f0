/*
 * Holds the list of stages that StageListAdapter shows, as a ModelItem.
 */
package com.bridania.master.lineup.stage;

import com.bridania.master.model.Stage;
import com.bridania.master.modelcore.source.ModelItem;

import java.util.List;

public final class StageListData implements ModelItem {
	public List<Stage> stages;
}

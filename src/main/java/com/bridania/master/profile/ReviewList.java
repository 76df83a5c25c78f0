/*
 * A model item that wraps the review records shown by ReviewAdapter.
 */
package com.bridania.master.profile;

import com.bridania.master.model.ModelRecord;
import com.bridania.master.modelcore.source.ModelItem;

import java.util.List;

public final class ReviewList implements ModelItem {
	public List<ModelRecord> reviews;
}

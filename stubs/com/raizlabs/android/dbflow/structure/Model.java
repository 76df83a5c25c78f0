/* Stand-in for DBFlow's Model interface: marks a class that a ModelAdapter maps to a table. */
package com.raizlabs.android.dbflow.structure;

public interface Model {
}

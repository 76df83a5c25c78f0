/* Stand-in for DBFlow's Model interface (obfuscated e.g): marks a class that a ModelAdapter maps to a table. */
package com.raizlabs.android.dbflow.e;

public interface g {
}

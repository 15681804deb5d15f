/*
 * An untyped ArrayList filled with the given strings in array order; a null array throws
 * NullPointerException.
 */
package com.ixronia.legend.informationflow.util;

import java.io.Serializable;
import java.util.ArrayList;

final class StringList extends ArrayList implements Serializable {
	public StringList(String[] array) {
		int length = array.length;
		int i = 0;
		while(i < length) {
			String item = array[i];
			this.add(item);
			++i;
		}

	}
}

/*
 * Serializable string list filled with the given array's elements in their original order.
 */
package com.ixronia.legend.util;

import java.io.Serializable;
import java.util.ArrayList;

final class StringArrayList extends ArrayList<String>
  implements Serializable
{
  public StringArrayList(String[] values)
  {
	for(String obj: values){
		this.add(obj);
	}
  }
}

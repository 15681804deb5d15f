/*
 * Raw list of InformationFlow items whose get casts each element back to InformationFlow.
 */
package com.ixronia.legend.informationflow;

import java.util.ArrayList;

@SuppressWarnings("serial")
public final class InformationFlowList extends ArrayList {

	public final InformationFlow getInformationFlow(int i) {
		return (InformationFlow) super.get(i);
	}

	@Override
	public final Object get(int i) {
		return getInformationFlow(i);
	}

}

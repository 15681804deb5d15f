/*
 * List-load results come through onSuccess/onError, and single-ad results through
 * onADSuccess/onADError.
 */
package com.ixronia.legend.informationflow;

public interface LegendInformationFlowListener {
	void onSuccess();

	void onADSuccess(InformationFlow informationFlow);

	void onError();

	void onADError();
}

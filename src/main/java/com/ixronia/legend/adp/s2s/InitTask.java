/*
 * Passes the ration's key to AnMobAPIAdapter.setupKey for the first adapter. When the resulting
 * response status is "0", it posts a CompleteTask to the config handler so the second adapter
 * shows its banner.
 */
package com.ixronia.legend.adp.s2s;

import android.os.Handler;

import com.ixronia.legend.model.obj.Ration;

final class InitTask implements Runnable {

	private AnMobAPIAdapter adapter;
	private AnMobAPIAdapter adapter2;
	private Ration ration;

	public InitTask(AnMobAPIAdapter adp, AnMobAPIAdapter adapter,
			Ration mRation) {
		this.adapter = adp;
		this.adapter2 = adapter;
		this.ration = mRation;
	}

	@Override
	public final void run() {
		AnMobAPIAdapter.setupKey(adapter,ration.key);
		// The status is compared as the string "0"; any other value ends the task with nothing
		// shown.
		if(adapter.adResponse.status.equals("0")){
			if(adapter.configInterface==null) return;
			Handler handler = adapter.configInterface.getHandler();
			if(handler!=null)handler.post(new CompleteTask(adapter,adapter2));
		}
	}

}

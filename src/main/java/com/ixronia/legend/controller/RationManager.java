package com.ixronia.legend.controller;

import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigCenter;
import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigData;
import com.ixronia.legend.model.obj.Extra;
import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * Chooses the next ration from the loaded config. All state is mutable and kept across calls
 * without synchronization.
 */
public final class RationManager {
	private ArrayList rations = null; // rations list
	private int firstType = -1; // ration type should display firstly
	private int curPriority = -1; // the priority for next ration
	private Ration currentRation = null; // current ration
	/**
	 * Number of distinct ration types, not the number of rations.
	 */
	private int typeCount = 0;
	private int lastType = -1; // last ration type
	private int lastPriority = -1; // last ration priority
	private int currentType;// current ration type
	private boolean improveClick = false;
	private LegendConfigCenter configCenter;
	private LegendConfigData configData;
	/**
	 * the ration list after rotation
	 */
	private ArrayList pendingRations = null;

	/**
	 * Constructed method
	 * 
	 * @param configCenter
	 *            config center
	 */
	public RationManager(LegendConfigCenter configCenter) {
		// Configuration is not null
		if (configCenter != null) {
			this.configCenter = configCenter;
			loadConfig(configCenter);
		}
	}

	/**
	 * Statistics ration types
	 * 
	 * @param rationList
	 *            ration list
	 * @return number of distinct ration types
	 */
	private static int countRationTypes(ArrayList rationList) {
		HashMap map = new HashMap();
		if (rationList != null) {
			Iterator it = rationList.iterator();
			while (it.hasNext()) {
				Ration ration = (Ration) it.next();
				if (ration != null) {
					// Null entries are skipped; e.g. types 1, 1, 5 give 2.
					map.put("" + ration.type, "" + ration.type);
				}
			}
		}
		return map.size();
	}

	/**
	 * Get the ration code depends on the weights
	 * 
	 * @param rationList ration list
	 * @param totalWeight total weights
	 */
	private Ration rotateByWeight(ArrayList rationList, int totalWeight) {

		// dart lies in 1..totalWeight, so totalWeight must be above 0 or nextInt throws. E.g.
		// weights 3, 5, 2 (total 10): dart 1-3 picks the first, 4-8 the second, 9-10 the third.
		int dart = new Random().nextInt(totalWeight) + 1;

		Ration ration = null;

		L.d_developer("AdsMOGO SDK", "rotate by Weight");
		L.d_developer("AdsMOGO SDK", "dart is <" + dart + "> of <" + totalWeight
				+ ">");

		int sum = 0;

		Iterator it = rationList.iterator();
		while (it.hasNext()) {
			ration = (Ration) it.next();
			sum += ration.weight;

			if (sum >= dart) {
				break;
			}
			// Null is returned only if the weights sum to less than dart.
			ration = null;
		}

		return ration;
	}

	/**
	 * Load configuration parameters
	 * @param configCenter
	 */
	private void loadConfig(LegendConfigCenter configCenter) {
		if (configCenter != null && configCenter.adsMogoConfigDataList != null) {
			if(configCenter.getAdType() == 32)
				configData = configCenter.adsMogoConfigDataList.getCurConfigData();
			else
				configData = configCenter.adsMogoConfigDataList.getConfigData(true);
		
			if(configData!=null){
				rations = configData.getConfigDataList();
				Extra extra = configData.getExtra();
				if (extra != null) {
					firstType = extra.adFirst;// must display ad platform
					improveClick = extra.improveClick == 1 ? true : false;// Improve
																		// clicks
																		// Mode
				}
				// count the distinct ration types
				typeCount = countRationTypes(rations);
				// No type is treated as current right after a load.
				currentType = -1;
			}
		}
	}

	/**
	 * Get the ration depends on priority
	 * 
	 * @param rationList ration list
	 * @param curPriority priority the ration must exceed
	 * @return ration found or null if not
	 */
	private static Ration rotateByPriority(ArrayList rationList, int curPriority) {
		L.d_developer("AdsMOGO SDK", "rotate by Priority");
		L.d_developer("AdsMOGO SDK", "curPriority is:" + curPriority);
		Ration ration = null;
		Iterator it = rationList.iterator();
		while (it.hasNext()) {
			Ration temp = (Ration) it.next();
			// The first match in list order with a strictly greater priority. The list is not
			// sorted, so its order decides the result; -1 admits any priority of 0 or more.
			if (temp.priority > curPriority) {
				ration = temp;
				break;
			}
		}
		return ration;
	}

	/**
	 * Get ration
	 * 
	 * @param isRefresh whether this is a refresh
	 * @return null if nothing
	 */

	public final Ration getRation(boolean isRefresh) {
		return this.getRationNoUpdate(isRefresh, false);
	}

	/**
	 * Get ration
	 * 
	 * @param isRefresh whether this is a refresh
	 * @param noUpdate if true, the current priority is not advanced
	 * @return null if nothing
	 */
	public final Ration getRationNoUpdate(boolean isRefresh, boolean noUpdate) {
		// A refresh reloads the config and resets the rotation state, except for ad type 32.
		if (configCenter.getAdType() != 32&&isRefresh){
			loadConfig(configCenter);           
			if(configData!=null){
				rations = configData.getConfigDataList();
				Extra extra = configData.getExtra();
				if (extra != null) {
					firstType = extra.adFirst;// must display ad platform
					improveClick = extra.improveClick == 1 ? true : false;// Improve
																		// clicks
																		// Mode
				}
				if (rations != null) {
					typeCount = countRationTypes(rations);
				}
			}
			lastType = -1;
			lastPriority = -1;
			curPriority = -1;
		}
		// The current ration's type becomes currentType, so its rations are moved to the end
		// below.
		if (improveClick && isRefresh && currentRation != null) {
			// 'Improve Click' Mode 
			currentType = currentRation.type;
		}

		if (pendingRations != null && pendingRations.size() > 0) {
			pendingRations.clear();
		}
		
		pendingRations = null;
		// Rebuilt on every call.
		pendingRations = new ArrayList();

		int totalWeight = 0; // total weight
		Ration preferredRation = null;//ration of the type that must display first
		ArrayList sameRationList = null;//rations of the current type

		if (rations != null) {
			//Traverse ration config list, divided into three categories
			//1. mandatory display, ration.type == firstType, preferredRation
			//2. current type, ration.type == currentType, sameRationList
			//3. others,pendingRations
			for (Iterator it = rations.iterator(); it.hasNext();) {
				Ration ration = (Ration) it.next();

				int type = ration.type;
				int priority = ration.priority;

				// If several rations have firstType, the last in the list wins.
				if (type == firstType) {
					preferredRation = ration;
				} else {
					// Outside a refresh, the ration last chosen by weight, matched by type and
					// priority, is left out.
					if (isRefresh || lastType != type || lastPriority != priority) {
				
						// Rations of the current type are set apart only when there is more than
						// one ration and more than one type.
						if (currentType == ration.type && rations.size() != 1 && typeCount != 1) {

							if (sameRationList == null) {
								sameRationList = new ArrayList();
							}
							sameRationList.add(ration);
						} else {
							pendingRations.add(ration);
							// Only these rations count toward totalWeight. Rations appended below
							// add no weight, so rotateByWeight never reaches them.
							totalWeight += ration.weight;
						}
					}
				}
			}
		}

		//Append current-type rations after the others with increasing priority
		if (sameRationList != null && sameRationList.size() > 0) {
			int priority = 0;

			int total = pendingRations.size();
			if (total > 0) {
				// Renumbering starts after the last pending ration: if it has priority 4, two
				// current-type rations become 5 and 6; with none pending they become 1 and 2. This
				// changes the shared Ration objects.
				priority = ((Ration) pendingRations.get(total - 1)).priority;
			}

			Iterator it2 = sameRationList.iterator();
			while (it2.hasNext()) {
				Ration ration = (Ration) it2.next();
				priority++;

				ration.priority = priority;
				pendingRations.add(ration);
			}

			sameRationList.clear();
		}
		
		//There is ration or mandatory display ration
		if (pendingRations.size() > 0 || preferredRation != null) {
			if (preferredRation != null) {
				// On refresh the preferred ration is always returned.
				if (isRefresh) {
					currentRation = preferredRation;
				} else {
					// the preferred ration was the current one, so pick another by weight
					if (totalWeight > 0 && currentRation != null && currentRation.type == preferredRation.type) {
						currentRation = rotateByWeight(pendingRations, totalWeight);
						lastType = currentRation.type;
						lastPriority = currentRation.priority;

					} else {
						currentRation = rotateByPriority(pendingRations, curPriority);
						if (!noUpdate && currentRation != null) {
							curPriority = currentRation.priority;
						}
					}
				}
			} else if (isRefresh && totalWeight > 0) {
				// a refresh call selects by weight
				currentRation = rotateByWeight(pendingRations, totalWeight);
				
				lastType = currentRation.type;
				lastPriority = currentRation.priority;

			} else {
				// Each call moves curPriority to the returned ration, so repeated calls walk
				// through the list. When nothing has a higher priority, null is returned and
				// curPriority stays as it was; noUpdate leaves it unchanged.
				currentRation = rotateByPriority(pendingRations, curPriority);
				if (!noUpdate && currentRation != null) {
					curPriority = currentRation.priority;
				}
			}

			// May be null even when rations exist.
			return currentRation;
		}

		return null;
	}

	/**
	 * Reload configuration
	 */
	public final void reloadConfig() {
		if (configCenter != null) {
			loadConfig(configCenter);
		}
	}

	/**
	 * Is there any qualified rations
	 * 
	 * @return true availble and false non-validated
	 */
	public final boolean hasValidRations() {
		boolean hasValid = false;
		try {
			// Checks only that the list is non-empty, not the rations in it.
			if (rations != null && rations.size() > 0) {
				hasValid = true;
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "rationManager isHaveValidRations err:" + e);
		}
		return hasValid;
	}

}

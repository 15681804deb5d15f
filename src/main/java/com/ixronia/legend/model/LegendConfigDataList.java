/*
 * Keeps a list of LegendConfigData entries in which the last one added counts as current: add
 * appends, replace clears the list before appending, and getCurConfigData and the non-waterfall
 * path of getConfigData read the last entry.
 */
package com.ixronia.legend.model;

import com.ixronia.legend.controller.adsmogoconfigsource.LegendConfigData;

import java.util.ArrayList;

public class LegendConfigDataList{
	private static int count=0;
	private ArrayList configs = new ArrayList();
	
	public final int size(){
		return configs==null?0:configs.size();
	}
	
	public final LegendConfigData getConfigData(boolean waterfallSystem){
		if(!waterfallSystem){
			return configs==null?null:(LegendConfigData)configs.get(configs.size()-1);
		}else{
			// 只保留最后一个配置
			synchronized (configs) {
				// Removing index 0 over and over turns [A, B, C] into [B, C], then [C], so the
				// get(0) below returns the newest config.
				while(configs.size()>1){
					configs.remove(0);
				}
			}
			return (LegendConfigData)configs.get(0);
		}		
	}

	public final boolean add(LegendConfigData object){
		return configs.add(object);
	}
	
	public final boolean replace(LegendConfigData object){
		if(configs!=null&&configs.size()>0){
			configs.clear();
		}
		return configs.add(object);
	}
	/**
	 * 获取当前LegendConfigData
	 */
	public LegendConfigData getCurConfigData(){
		LegendConfigData result = null;
		if(configs!=null){
			int size = configs.size();
			if(size>0){
				result = size<=0?(LegendConfigData)configs.get(size):(LegendConfigData)configs.get(size-1);
			}
		}
		return result;
	}
}

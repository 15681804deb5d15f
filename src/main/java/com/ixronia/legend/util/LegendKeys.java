package com.ixronia.legend.util;

/**
 * 更新检查任务发给UpdateHandler的消息类型
 * */
final class LegendKeys {
	static final int UPDATE_CHECK_TASK_SHOW_UPDATE_DIALOG = 1;
	static final int UPDATE_CHECK_TASK_JSON_ERR = 3;
}

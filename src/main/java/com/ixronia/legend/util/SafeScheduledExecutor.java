/*
 * Wraps a one-thread scheduled executor so that submitting work reports failure through a return
 * value instead of an exception. executeTask and scheduleTask return false when the task was
 * accepted, and true when the executor is shut down or refuses it. shutdown and shutdownNow only
 * log any exception.
 */
package com.ixronia.legend.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class SafeScheduledExecutor
{
	// 任务线程池 
	private ScheduledExecutorService executor = null;

	public SafeScheduledExecutor(){
		executor = Executors.newScheduledThreadPool(1);
	}
	
	/**
	 * 关闭任务
	 */
	public void shutdown(){
		try{
			if(executor != null)
				executor.shutdown();
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "LegendScheduledExecutorService err:"+e);
		}
	}
	
	/**
	 * 立即运行
	 * @return	true:异常，错误，false:正常执行
	 */
	public boolean executeTask(Runnable runnable){
		try{
			// An exception from execute, such as a rejection, is logged and also gives true.
			if(executor != null && !executor.isShutdown()){
				executor.execute(runnable);
				return false;
			}
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "LegendScheduledExecutorService err:"+e);
		}
		L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
		return true;
	}
	
	/**
	 * 通过调度器立即运行
	 * @return	true:异常，错误，false:正常执行
	 */
	public boolean scheduleTask(Runnable runnable, long timerTimeout, TimeUnit tu){
		try{
			if(executor != null && !executor.isShutdown()){
				// The task is scheduled with zero delay in the given unit, so timerTimeout does
				// not change when it runs.
				executor.schedule(runnable, 0L, tu);
				return false;
			}
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "LegendScheduledExecutorService err:"+e);
		}
		L.e("AdsMOGO SDK", "scheduler is null or isShutdown");
		return true;
	}
	
	/**
	 * 对正在执行的线程进行中断。
	 * 对所有在调用 shutdownNow 过程中处于运行中或者暂停中的任务进行尝试性停止。
 	 * 没有更多任务开始执行。
	 */
	public void shutdownNow(){
		try{
			if(executor != null)
				executor.shutdownNow();
		}catch (Exception e) {
			L.e("AdsMOGO SDK", "LegendScheduledExecutorService err:"+e);
		}
	}
}

package com.obvizo.thread;

public class AddDBThread extends Thread {
	
	/**
	 * 系统单例模式
	 */
	private static final AddDBThread single = new AddDBThread(AddDBThread.r);
	
	/**
	 * 保存的任务
	 */
	private static Runnable r;
	
	public AddDBThread(Runnable rr) {
		r=rr;
	}
	
	/**
	 * 执行保存的任务 (the latest one given to a constructor; the singleton is built before any)
	 */
	@Override
	public void run() {
		if (r != null) {
			r.run();
		}
	}

	/**
	 * 单例模式，获取实例
	 */
	public static AddDBThread getInstance()
    {
        return single;
    }
}

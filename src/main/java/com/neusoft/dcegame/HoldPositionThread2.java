package com.neusoft.dcegame;

final class HoldPositionThread2 extends Thread {
	@Override
	public final void run() {
        try {
        	DceGameApplication.dbManager.deleteAll("holdposition");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

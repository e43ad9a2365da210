/*
 * Each run posts empty message 0 to the owner's handler; startPlayback schedules it every 1000 ms.
 */
package com.dorvevan.taixinyi.module.jilu.yunduanjiluxiangqing;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final YunDuanJiLuXaingQingActivity owner;

    ProgressTimerTask(YunDuanJiLuXaingQingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.handler.sendEmptyMessage(0);
    }
}

package com.ixvito.joyschool.teacher.service;

import java.util.TimerTask;

final class TrafficTimerTask extends TimerTask {

    final TrafficCounterService service;

    TrafficTimerTask(TrafficCounterService trafficCounterService) {
        this.service = trafficCounterService;
    }

    @Override
    public final void run() {
        service.prefs.saveCleanCache();
        service.recordTraffic();
    }
}

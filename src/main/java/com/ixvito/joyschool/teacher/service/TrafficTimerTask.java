package com.ixvito.joyschool.teacher.service;

import java.util.TimerTask;

final class TrafficTimerTask extends TimerTask {

    final TrafficCounterService service;

    TrafficTimerTask(TrafficCounterService trafficCounterService) {
        this.service = trafficCounterService;
    }

    @Override
    public final void run() {
        // the "counting since" date is set once here and renewed only when the counters are cleaned
        if (!service.prefs.prefs.contains("CLEANTREFFIXCANADATE")) {
            service.prefs.saveCleanCache();
        }
        service.recordTraffic();
    }
}

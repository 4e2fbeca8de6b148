/*
 * Uploads recording records one at a time. send queues the entity held by a SendVFlvVideo. The
 * worker started by startEngine takes entries in arrival order and uploads each through a new
 * SendVFlvVideo. stopEngine interrupts the worker. Entries sent while no worker runs wait in the
 * queue for the next startEngine.
 */
package com.obtatro.mobiemanagerpro.upload.ThreadManager;

import android.app.Activity;

import com.obtatro.mobiemanagerpro.entity.VideoTaskEntity;
import com.obtatro.mobiemanagerpro.upload.model.SendVFlvVideo;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 录像上传队列：send 记下当时的录像记录，startEngine 开启的工作线程依次上传，stopEngine 停止它
 */
public class IOThreadManager {
    private final Activity activity;
    /**
     * Capacity is Integer.MAX_VALUE, so offer succeeds and send never blocks.
     */
    private final LinkedBlockingQueue<VideoTaskEntity> queue = new LinkedBlockingQueue<>();
    private Thread worker;

    public IOThreadManager(Activity activity) {
        this.activity = activity;
    }

    public void startEngine() {
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        SendVFlvVideo model = new SendVFlvVideo();
                        model.setVideoENtity(queue.take());
                        model.send(activity);
                    }
                } catch (InterruptedException e) {
                    // take throws when stopEngine interrupts, which ends the loop; the interrupt
                    // flag is restored before the thread exits.
                    Thread.currentThread().interrupt();
                }
            }
        }, "IOThreadManager");
        // Daemon, so a worker idling in take does not keep the process alive.
        worker.setDaemon(true);
        worker.start();
    }

    public void stopEngine() {
        if (worker != null) {
            worker.interrupt();
        }
    }

    public void send(SendVFlvVideo model) {
        queue.offer(model.getVideoENtity());
    }
}

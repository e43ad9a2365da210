/*
 * Process-wide FIFO of DataPoint samples built on an unbounded LinkedBlockingQueue and reached
 * through the synchronized getInstance, so producers and consumers on different threads share one
 * queue. Producers call enqueue or enqueueAll; consumers call poll, which returns null when empty,
 * or takeSample, which blocks until a sample arrives.
 */
package com.dorvevan.taixinyi.util.model;

import com.dorvevan.taixinyi.util.chart.DataPoint;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class UploadQueue {
    private static UploadQueue instance;
    private LinkedBlockingQueue queue;

    private UploadQueue() {
        bufferA = new DataPoint();
        bufferB = new DataPoint();
        queue = new LinkedBlockingQueue();
    }

    public static synchronized UploadQueue getInstance() {
        if(instance == null)
            instance = new UploadQueue();
        return instance;
    }

    public void enqueue(DataPoint point) {
        queue.offer(point);
    }

    public void enqueueAll(ArrayList list) {
        queue.addAll(list);
    }

    public DataPoint poll() {
        return (DataPoint) queue.poll();
    }

    
    public DataPoint takeSample() throws InterruptedException{
    	return (DataPoint) queue.take();
    }
    
    public int size() {
        return queue.size();
    }

    public void clear() {
        queue.clear();
    }


    private DataPoint bufferA;
    private DataPoint bufferB;
}

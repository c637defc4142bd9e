/*
 * Works like MyService, but each worker thread sleeps 15 seconds before calling createQrFromFile,
 * and the service again returns START_STICKY so the system recreates it after a kill.
 */
package com.app.foundmychild.fmc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MyService2 extends Service {



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onDestroy() {


        super.onDestroy();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Thread braceletThread = new Thread(new DelayedBraceletWorker(startId,this));
        braceletThread.start();

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }





    class DelayedBraceletWorker implements Runnable{
        QRCreatorBrace creator = new QRCreatorBrace();
        int state = 100;
        Context context;

        public DelayedBraceletWorker(int startId,Context context){
            this.context = context;

        }

        @Override
        public void run(){
            synchronized (this){

                if(state == 100){


                 // 15000 ms is 15 seconds. The sleep happens while the worker's lock is held. An
                 // interrupt during it goes to the catch, so createQrFromFile is skipped for that
                 // start.
                 long delay = 15000;
                    try {
                        Thread.sleep(delay);
                        creator.createQrFromFile(context);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                }

            }

        }
    }


}

/*
 * A started service with no binding. Each start command runs a BraceletWorker on its own new
 * thread, which calls createQrFromFile with the service as context, and START_STICKY asks the
 * system to recreate the service if it is killed.
 */
package com.app.foundmychild.fmc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onDestroy() {


        super.onDestroy();

    }


    @Override
    public int onStartCommand(Intent intent, int flags,int startId) {
        Thread braceletThread = new Thread(new BraceletWorker(startId,this));
        braceletThread.start();

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }





    class BraceletWorker implements Runnable{
        QRCreatorBrace creator = new QRCreatorBrace();
        /**
         * Nothing here changes state from 100, so run always reaches createQrFromFile.
         */
        int state = 100;
        Context context;

        public BraceletWorker(int startId,Context context){
            this.context = context;

        }

        @Override
        public void run(){
            // The lock is the worker itself, and every start command creates a new worker, so
            // separate starts do not wait for one another.
            synchronized (this){

                if(state == 100){



                    try {
                        creator.createQrFromFile(context);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                }

            }

        }
    }


}

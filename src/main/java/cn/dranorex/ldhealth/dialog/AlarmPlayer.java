/*
 * Plays a repeating notification beep with vibration: the constructor prepares a MediaPlayer on
 * the notification ringtone and gets the vibrator. startAlarm then runs an RxJava timeline that,
 * on each beat, starts vibration and sound and, half a second later, stops both and rewinds. When
 * the timeline completes, release frees the player, so an instance plays one alarm; the sound and
 * vibrate flags are read on each beat and can change while it runs.
 */
package cn.dranorex.ldhealth.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import io.galvafen.library.rx.RxActions;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.functions.Func2;

public final class AlarmPlayer {

    private Logger logger = LoggerFactory.getLogger(AlarmPlayer.class);

    private MediaPlayer player;
    private Vibrator vibrator;

    private boolean soundEnabled;
    private boolean vibrateEnabled;

    private AlarmPlayer(Context context) {
        initPlayer(context);
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        soundEnabled = true;
        vibrateEnabled = true;
    }

    public static AlarmPlayer create(Context context) {
        return new AlarmPlayer(context);
    }



    /**
     * Tries three ringtone sources in turn; any failure is swallowed and leaves player null, so
     * beats then play no sound.
     */
    private void initPlayer(Context context) {
        try {
            Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
            if (uri == null) {
                uri = RingtoneManager.getValidRingtoneUri(context.getApplicationContext());
            }
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(context.getApplicationContext(), uri);
            mediaPlayer.prepare();
            player = mediaPlayer;
            player.setLooping(false);
            // Rewinds after a natural end so the next start plays from the top.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.seekTo(0);
                }
            });
        } catch (Exception ignored) {
            // ignored
        }
    }

    /**
     * Reports whether the ringer is in normal mode; startAlarm does not check this itself.
     */
    public boolean isRingerNormal(Context context) {
        AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public void setVibrateEnabled(boolean enabled) {
        this.vibrateEnabled = enabled;
    }

    public void startAlarm(final int beatDuration, final int count) {
        // A beat duration or count below one starts nothing.
        if (beatDuration < 1 | count < 1) {
            return;
        }
        // Ticks fire every THUMB ms starting at once, and the take window of THUMB*count-100 ms
        // lets count ticks through: for count 3 the window is 1700 ms, passing ticks at 0, 600 and
        // 1200 ms but not the one at 1800.
        final long THUMB = 600L;
        // 将相同的节拍重复运行相同的次数
        Observable.interval(0L, THUMB, TimeUnit.MILLISECONDS)
                .take(THUMB * count - 100, TimeUnit.MILLISECONDS)
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(
                            Observable<? extends Void> observable) {
                        // Each completed group of ticks is paired with the next number in
                        // 1..beatDuration and, 500 ms later, starts another group, so repeating
                        // stops once the range is used up.
                        return observable.zipWith(Observable.range(1, beatDuration),
                                new Func2<Void, Integer, Object>() {
                            @Override
                            public Object call(Void aVoid, Integer integer) {
                                return integer;
                            }
                        }).delay(500L, TimeUnit.MILLISECONDS);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        logger.d(aLong);
                        // Each beat starts a 500 ms vibration and the sound; the delay below stops
                        // them 500 ms later, leaving about 100 ms of silence before the next 600
                        // ms tick.
                        if (vibrateEnabled) {
                            vibrator.vibrate(500L);
                        }
                        if (soundEnabled && player != null) {
                            player.start();
                        }
                    }
                })
                .delay(500L, TimeUnit.MILLISECONDS)
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (vibrateEnabled) {
                            vibrator.cancel();
                        }
                        // Pause and rewind rather than stop, so the prepared player can start
                        // again on the next beat without another prepare.
                        if (soundEnabled && player != null) {
                            player.pause();
                            player.seekTo(0);
                        }
                    }
                })
                // The player is released once the last beat has ended.
                .subscribe(Actions.empty(), RxActions.printThrowable(), this::release);
    }

    /**
     * Nulls the player after releasing it, so a second call does nothing and later beats skip
     * sound.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator = null;
        }
    }

}

/*
 * Loads every asset into its own MediaPlayer at construction, in array order, and prepares it. The
 * array position of an asset must therefore match the index its Layer carries, since play picks
 * the player by that index. The music track is set to loop and is started only when it is not
 * already playing, so repeated calls resume rather than restart it.
 */
package audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import app.audio.Sounds;
import app.config.Layout;
import app.media.Layer;

/**
 * One MediaPlayer per sound asset, indexed by Layer.index; the music track loops and resumes.
 */
public final class SoundManager
{
   public final MediaPlayer[] players;

   public SoundManager(Context context, String[] assets)
   {
      players = new MediaPlayer[assets.length];
      for (int i = 0; i < assets.length; i++)
      {
         players[i] = new MediaPlayer();
         try (AssetFileDescriptor file = context.getAssets().openFd(assets[i]))
         {
            players[i].setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            players[i].prepare();
         }
         catch (IOException e)
         {
            // A missing or unreadable asset is only logged, and its slot still holds a player that
            // was never prepared.
            e.printStackTrace();
         }
      }
   }

   /**
    * Plays a sound from its start, or resumes the looped music; does nothing while sound is off.
    */
   public void play(Layer sound)
   {
      if (!Layout.soundEnabled)
      {
         return;
      }
      MediaPlayer player = players[sound.index];
      if (sound == Sounds.musicTrack)
      {
         player.setLooping(true);
         if (!player.isPlaying())
         {
            player.start();
         }
      }
      else
      {
         // Rewinding first makes a repeated effect start over rather than carry on from where it
         // stopped.
         player.seekTo(0);
         player.start();
      }
   }
}

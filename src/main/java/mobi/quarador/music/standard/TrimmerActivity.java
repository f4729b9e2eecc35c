/*
 * Lets the user pick a start and end second of a video on two seek bars while it plays. It then
 * cuts that range into a new MP4 by copying encoded samples with MediaExtractor and MediaMuxer.
 * onCreate reads the duration first and ends with the error code when it is not positive, so no UI
 * is built for an unreadable file. Both bars share one listener that keeps the start from passing
 * the end and seeks the preview. Done runs the cut on the main thread and returns either the path
 * or the error code.
 */
package mobi.quarador.music.standard;

import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import app.boost.ActionTabNames;

import quarador.android.a883.R;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

/**
 * Cuts the video given in EXTRA_VIDEO_PATH to the range picked with the two bars and returns the
 * new file in TRIMMER_VIDEO_PATH. Result 108 means the video could not be read or cut; the callers
 * then show the picker error. Cut files are named MP4_* in the app folder, which MainActivity
 * clears on the next start.
 */
public class TrimmerActivity extends FragmentActivity
{
	/**
	 * A custom result code distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
	 */
	public static final int RESULT_TRIM_ERROR = 108;

	public String inputPath;
	public long durationMs;
	public VideoView videoView;
	public SeekBar startBar;
	public SeekBar endBar;
	public TextView rangeText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inputPath = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
		durationMs = readDuration(inputPath);
		Timber.d("TrimmerActivity - path: " + inputPath + ", duration: " + durationMs);
		// Covers a missing extra, a missing file and unreadable metadata, since readDuration turns
		// all of these into 0.
		if (durationMs <= 0)
		{
			setResult(RESULT_TRIM_ERROR);
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		videoView = new VideoView(this);
		root.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		rangeText = new TextView(this);
		rangeText.setGravity(Gravity.CENTER);
		root.addView(rangeText);
		// The bars count whole seconds and drop the fraction, e.g. 12750 ms gives a max of 12. A
		// cut that does not keep the whole video therefore ends at 12 s at most.
		int max = (int) (durationMs / 1000);
		startBar = new SeekBar(this);
		startBar.setMax(max);
		root.addView(startBar);
		endBar = new SeekBar(this);
		endBar.setMax(max);
		// The end bar starts at the last second, so the first view selects the whole video.
		endBar.setProgress(max);
		root.addView(endBar);
		LinearLayout buttons = new LinearLayout(this);
		Button cancelButton = new Button(this);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(v -> onBackPressed());
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		Button doneButton = new Button(this);
		doneButton.setText(R.string.done);
		doneButton.setOnClickListener(v -> finishTrim());
		buttons.addView(doneButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons);
		setContentView(root);

		SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The start never passes the end, so the kept range is at least empty, never
				// reversed.
				if (seekBar == startBar && progress > endBar.getProgress())
				{
					// setProgress calls onProgressChanged again with the clamped value and
					// fromUser false. That call passes every check and only refreshes the range
					// text.
					startBar.setProgress(endBar.getProgress());
				}
				else if (seekBar == endBar && progress < startBar.getProgress())
				{
					endBar.setProgress(startBar.getProgress());
				}
				else if (fromUser)
				{
					// The preview seeks only on user drags. VideoView.seekTo takes milliseconds,
					// so the progress in seconds is multiplied by 1000.
					videoView.seekTo(progress * 1000);
				}
				showRange();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		};
		startBar.setOnSeekBarChangeListener(listener);
		endBar.setOnSeekBarChangeListener(listener);
		showRange();
		videoView.setVideoURI(Uri.fromFile(new File(inputPath)));
		videoView.start();
	}

	@Override
	public void onBackPressed()
	{
		// Back and Cancel both end with RESULT_CANCELED, so the caller can tell a cancel apart
		// from the 108 error.
		setResult(RESULT_CANCELED);
		finish();
	}

	public final void showRange()
	{
		rangeText.setText(ActionTabNames.formatTime(startBar.getProgress() * 1000L) + " - "
				+ ActionTabNames.formatTime(endBar.getProgress() * 1000L));
	}

	public final void finishTrim()
	{
		// The cut runs synchronously on the UI thread after playback stops, so the screen waits
		// until the copy ends.
		videoView.stopPlayback();
		long startMs = startBar.getProgress() * 1000L;
		long endMs = endBar.getProgress() * 1000L;
		try
		{
			String outputPath = trim(inputPath, startMs, endMs);
			setResult(RESULT_OK, new Intent().putExtra("TRIMMER_VIDEO_PATH", outputPath));
		}
		catch (Exception e)
		{
			// Any failure from extractor or muxer maps to RESULT_TRIM_ERROR, and the screen still
			// finishes.
			Timber.d(e, "trim failed");
			setResult(RESULT_TRIM_ERROR);
		}
		finish();
	}

	/**
	 * The duration in milliseconds, or 0 when the path is empty or holds no readable video.
	 */
	public static long readDuration(String path)
	{
		// Checked before creating the retriever, so an empty path or missing file returns 0
		// without throwing.
		if (TextUtils.isEmpty(path) || !new File(path).exists())
		{
			return 0;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			retriever.setDataSource(path);
			String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// The duration metadata is text in milliseconds, e.g. "12750" gives 12750. A
			// non-numeric value throws NumberFormatException, which is caught below as 0.
			return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
		}
		catch (Exception e)
		{
			Timber.d(e, "readDuration");
			return 0;
		}
		finally
		{
			try
			{
				// release can itself throw; catching it here keeps it from replacing the value
				// already being returned.
				retriever.release();
			}
			catch (Exception e)
			{
				Timber.d(e, "readDuration - release");
			}
		}
	}

	/**
	 * Copies the samples from startMs to endMs into a new MP4 without re-encoding; the copy starts
	 * at the key frame before startMs. The whole range returns the input path unchanged.
	 */
	public final String trim(String path, long startMs, long endMs) throws IOException
	{
		// The whole range means start 0 and end at the last whole second. With durationMs 12750,
		// endMs 12000 is not less than 12750/1000*1000 = 12000, so the input path is returned
		// without copying.
		if (startMs <= 0 && endMs >= durationMs / 1000 * 1000)
		{
			return path;
		}
		// A millisecond timestamp in the name gives each cut its own file.
		File output = new File(SysApplication.instance.getAppRootFolder(), "MP4_" + System.currentTimeMillis() + ".mp4");
		MediaExtractor extractor = new MediaExtractor();
		extractor.setDataSource(path);
		MediaMuxer muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		try
		{
			int trackCount = extractor.getTrackCount();
			int[] outputTracks = new int[trackCount];
			int bufferSize = 1024 * 1024;
			for (int i = 0; i < trackCount; i++)
			{
				MediaFormat format = extractor.getTrackFormat(i);
				// Every track is selected, so audio and video samples come interleaved from one
				// extractor, each tagged by its track index.
				extractor.selectTrack(i);
				outputTracks[i] = muxer.addTrack(format);
				if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE))
				{
					// The buffer must hold the largest sample. It starts at 1 MiB and grows to a
					// track's declared KEY_MAX_INPUT_SIZE when that is larger.
					bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
				}
			}
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			retriever.setDataSource(path);
			String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			retriever.release();
			if (!TextUtils.isEmpty(rotation))
			{
				// The orientation hint must be set before muxer.start(). Copying the source
				// rotation keeps the cut displayed the same way as the input.
				muxer.setOrientationHint(Integer.parseInt(rotation));
			}
			ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			// MediaExtractor works in microseconds, hence startMs times 1000.
			// SEEK_TO_PREVIOUS_SYNC lands on the key frame at or before the start, so the cut may
			// begin slightly early.
			extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
			muxer.start();
			while (true)
			{
				info.offset = 0;
				info.size = extractor.readSampleData(buffer, 0);
				long sampleTime = extractor.getSampleTime();
				// A negative size means no samples are left. The first sample of any track later
				// than endMs in microseconds also ends the copy, e.g. an end of 42 s stops after
				// 42000000 µs.
				if (info.size < 0 || sampleTime > endMs * 1000)
				{
					break;
				}
				// Timestamps keep their source values, so the first written sample sits near
				// startMs, not at 0.
				info.presentationTimeUs = sampleTime;
				// Only the sync flag is carried over, mapped to the muxer's key-frame flag; other
				// sample flags are dropped.
				info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
				// getSampleTrackIndex gives the input track, and outputTracks maps it to the index
				// returned by muxer.addTrack.
				muxer.writeSampleData(outputTracks[extractor.getSampleTrackIndex()], buffer, info);
				extractor.advance();
			}
			muxer.stop();
		}
		finally
		{
			// Both are released even when copying throws; in that case stop is skipped and the
			// path is not returned.
			muxer.release();
			extractor.release();
		}
		return output.getPath();
	}
}

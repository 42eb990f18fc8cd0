/*
 * Declares the operations a player implementation offers its callers: setup from app info and an
 * Android Context, loading a movie described by MctoPlayerMovieParams, playback and loading
 * control, output window and scaling, and audio, bitstream and subtitle selection. It also covers
 * status queries, account login and teardown. Initialize reports failure through its boolean
 * result, while every other method declares the checked MctoPlayerInvalidException, which callers
 * must handle. The interface holds no state and fixes no call order itself.
 */
package com.norvabex.player.mctoplayer;

import android.content.Context;

public interface IMctoPlayer {
  /**
   * Returns a boolean instead of throwing, unlike every other method here, so a false result is
   * the only failure signal setup gives.
   */
  public boolean Initialize(MctoPlayerAppInfo appInfo, Context context);

  /**
   * SetNextMovie accepts this same parameter type.
   */
  public void PrepareMovie(MctoPlayerMovieParams movieParams) throws MctoPlayerInvalidException;

  public void Start() throws MctoPlayerInvalidException;

  public void Stop() throws MctoPlayerInvalidException;

  public void Pause() throws MctoPlayerInvalidException;

  public void Resume() throws MctoPlayerInvalidException;

  // Seeks playback to the given offset.
  public void SeekTo(long offset) throws MctoPlayerInvalidException;

  /**
   * Declared apart from Pause, so loading and playback are controlled through separate calls.
   */
  public void PauseLoad() throws MctoPlayerInvalidException;

  public void ResumeLoad() throws MctoPlayerInvalidException;

  public void SetMute(boolean on) throws MctoPlayerInvalidException;

  // Gets play state for the media stream
  public int GetState() throws MctoPlayerInvalidException;

  // Sets left and right channel volume.
  public void SetVolume(int left, int right) throws MctoPlayerInvalidException;

  // Sets the window for video.
  public void SetWindow(Object window, int mode) throws MctoPlayerInvalidException;

  // Sets the window position
  public void SetVideoRect(int x, int y, int width, int height)
      throws MctoPlayerInvalidException;

  public void SetVideoScale(int scalingMode) throws MctoPlayerInvalidException;

  public int GetVideoScale() throws MctoPlayerInvalidException;

  public int GetCurrentBitStream() throws MctoPlayerInvalidException;

  /**
   * The element type here is the one GetBitStreams takes as its parameter and SwitchStream takes
   * as audioTrack.
   */
  public MctoPlayerAudioTrackLanguage[] GetAudioTracks() throws MctoPlayerInvalidException;

  public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() throws MctoPlayerInvalidException;

  /**
   * Bitstreams are requested per audio track object, and SwitchStream takes a video stream and an
   * audio track of these same two types together.
   */
  public MctoPlayerVideostream[] GetBitStreams(MctoPlayerAudioTrackLanguage language)
      throws MctoPlayerInvalidException;

  // Returns the subtitle languages available in the stream.
  public int[] GetSubtitleLanguages() throws MctoPlayerInvalidException;

  /**
   * Returns an int, the same type as the GetSubtitleLanguages elements and the SwitchSubtitle
   * parameter.
   */
  public int GetCurrentSubtitleLanguage() throws MctoPlayerInvalidException;

  // Gets the current play time.
  public long GetTime() throws MctoPlayerInvalidException;

  // Gets the duration.
  public long GetDuration() throws MctoPlayerInvalidException;

  public int GetEndStateReason() throws MctoPlayerInvalidException;

  public void Wakeup() throws MctoPlayerInvalidException;

  public void Sleep() throws MctoPlayerInvalidException;

  public int GetBufferLength() throws MctoPlayerInvalidException;

  /**
   * Returns an error object, whereas GetEndStateReason returns a plain int.
   */
  public MctoPlayerError GetErrorCode() throws MctoPlayerInvalidException;

  public boolean GetWaiting() throws MctoPlayerInvalidException;

  public int GetADCountDown() throws MctoPlayerInvalidException;

  public void SwitchSubtitle(int language) throws MctoPlayerInvalidException;

  public void Release() throws MctoPlayerInvalidException;

  public void Logout() throws MctoPlayerInvalidException;

  public void Login(MctoPlayerUserInfo userInfo) throws MctoPlayerInvalidException;

  public void SnapShot(String file) throws MctoPlayerInvalidException;

  public void Retry() throws MctoPlayerInvalidException;

  public long GetNativePlayerID() throws MctoPlayerInvalidException;

  public void SetNextMovie(MctoPlayerMovieParams movieParams) throws MctoPlayerInvalidException;

  public String GetMovieJSON() throws MctoPlayerInvalidException;

  public void SwitchStream(MctoPlayerVideostream videoStream,
      MctoPlayerAudioTrackLanguage audioTrack) throws MctoPlayerInvalidException;

  public void SkipTitleAndTail(boolean skipTitle, boolean skipTail)
      throws MctoPlayerInvalidException;

  public MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException;

  public void SetEnhanceParam(int value) throws MctoPlayerInvalidException;

  public int SetEnhance(boolean enable, int sfugain, int clarity)
      throws MctoPlayerInvalidException;

  /**
   * Both command methods share one shape: an int key and a String value in, and a String result
   * out.
   */
  public String InvokeMctoPlayerCommand(int paramKey,
      String paramValue) throws MctoPlayerInvalidException;

  public String InvokeAdCommand(int paramKey,
      String paramValue) throws MctoPlayerInvalidException;

  public IMctoPlayerHandler GetPlayerHandler() throws MctoPlayerInvalidException;

  /**
   * It lacks the public modifier, but interface methods are implicitly public, so it is as
   * accessible as the others.
   */
  void Zoom(int mode) throws MctoPlayerInvalidException;
}

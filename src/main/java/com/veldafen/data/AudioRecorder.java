package com.veldafen.data;

public class AudioRecorder {
  public interface RecorderListener {}
}

package jp.quavalor.smapass_push.data;

/**
 * Holder for one image download. The ids and paths arrays stay null until they are assigned.
 */
public class DownloadImgData {
  public String imageUrl; // img url
  public int retryCount;  //  retry cnt
  public int width; // download width
  public int height; // download height
  public int downloadStatus;
  public int[] ids;
  public String[] paths;
}

/*
 * Holds the engine parameters that readParameters fetches from the client by numeric ID into
 * MutableLong outputs. Until readParameters runs, the resolution arrays are null and the scalar
 * fields hold whatever a new MutableLong holds. NTTEngineController reads these values through
 * getters that cast them to int.
 */
package jp.dalrezo.sdk.player;

import jp.co.nttat.panorama.PanoNwClient;
import jp.dalrezo.sdk.Logger;

/**
 * 超エンジンの設定値バッファー
 *
 */
class NTTEngineData {

    private PanoNwClient client;

    PanoNwClient.MutableLong format = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong panoramaWidth = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong panoramaHeight = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong contentLength = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong viewWidth = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong viewHeight = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong resolutionCount = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong parallaxMode = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong videoCodec = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong audioCodec = new PanoNwClient.MutableLong();
    PanoNwClient.MutableLong[] resolutionWidths;
    PanoNwClient.MutableLong[] resolutionHeights;

    NTTEngineData(PanoNwClient client){
        new PanoNwClient.MutableLong();
        this.client = client;
    }

    void readParameters(){
        // Return values from getParamByNumeric are not checked; only the output objects are read
        // afterward.
        client.getParamByNumeric( 2101248L, format );
        client.getParamByNumeric( 2101250L, panoramaWidth );
        client.getParamByNumeric( 2101251L, panoramaHeight );
        client.getParamByNumeric( 2101249L, contentLength );
        client.getParamByNumeric( 2101252L, viewWidth );
        client.getParamByNumeric( 2101253L, viewHeight );
        client.getParamByNumeric( 2101254L, resolutionCount );
        client.getParamByNumeric( 2101255L, parallaxMode );
        client.getParamByNumeric( 2101256L, videoCodec );
        client.getParamByNumeric( 2101257L, audioCodec );

        Logger.debug("paranomaFormat:"+format.getValue());
        Logger.debug("paranomaWidth:"+panoramaWidth.getValue());
        Logger.debug("paranomaHeight:"+panoramaHeight.getValue());
        Logger.debug("contentLen:"+contentLength.getValue());
        Logger.debug("viewWidth:"+viewWidth.getValue());
        Logger.debug("viewHeight:"+viewHeight.getValue());
        Logger.debug("resolutionNum:"+resolutionCount.getValue());
        Logger.debug("parallaxMode:"+parallaxMode.getValue());
        Logger.debug("videoCodec:"+videoCodec.getValue());
        Logger.debug("audioCodec:"+audioCodec.getValue());

        // Both arrays are sized by resolutionCount. A count of 0 gives empty arrays, so any later
        // resolution lookup throws.
        resolutionWidths = new PanoNwClient.MutableLong[(int)resolutionCount.getValue()];
        resolutionHeights = new PanoNwClient.MutableLong[(int)resolutionCount.getValue()];

        // Level i is read from two ID ranges, one for widths and one for heights, each stepping by
        // one per level.
        for( int i=0; i<(int)resolutionCount.getValue(); i++ ){
            resolutionWidths[i] = new PanoNwClient.MutableLong();
            resolutionHeights[i] = new PanoNwClient.MutableLong();
            client.getParamByNumeric(2101264L+i, resolutionWidths[i]);
            client.getParamByNumeric(2101328L+i, resolutionHeights[i]);
            Logger.debug("resoWidth["+i+"]:"+resolutionWidths[i].getValue());
            Logger.debug("resoHeight["+i+"]:"+resolutionHeights[i].getValue());
        }
    }

}

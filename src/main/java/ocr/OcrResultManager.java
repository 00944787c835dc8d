/*
 * Holds one ResultListener, which afterOcr builds to hand each CompareResult straight to the given
 * CommonCallBackUtil; calling afterOcr again replaces the earlier listener and its callback.
 */
package ocr;

import com.aircert.callback.CommonCallBackUtil;
import com.ralvalor.safeclient.certcreation.bean.response.CompareResult;

public class OcrResultManager {

    //ocr识别成功后的回调
    private ResultListener resultListener;

    //创建回调
    public void afterOcr(final CommonCallBackUtil<CompareResult> commonCallBackUtil) {
        this.resultListener = new ResultListener() {
            @Override
            public void onResult(CompareResult result) {
                commonCallBackUtil.call(result);
            }
        };
    }

    public interface ResultListener{
        void onResult(CompareResult result);
    }

}

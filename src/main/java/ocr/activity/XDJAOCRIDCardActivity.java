package ocr.activity;

/**
 * 信大捷安OCR识别出的身份证信息
 */
public class XDJAOCRIDCardActivity extends IDCardActivity {
}

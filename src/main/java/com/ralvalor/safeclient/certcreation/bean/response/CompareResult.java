package com.ralvalor.safeclient.certcreation.bean.response;

// OCR比对结果
public class CompareResult {
}

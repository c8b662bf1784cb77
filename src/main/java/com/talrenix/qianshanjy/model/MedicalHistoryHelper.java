package com.talrenix.qianshanjy.model;

import com.talrenix.qianshanjy.utils.JsonInterface;

/**
 * Helper entry of the medical history reply. No screen reads its content.
 */
public class MedicalHistoryHelper implements JsonInterface {
}

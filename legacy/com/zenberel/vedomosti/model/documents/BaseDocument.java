package com.zenberel.vedomosti.model.documents;

import com.activeandroid.sebbia.annotation.Table;

/**
 * Базовый класс, не имеющий конкретного типа.
 * 
 */
@Table(name = "base_documents")
public class BaseDocument extends Document {

}

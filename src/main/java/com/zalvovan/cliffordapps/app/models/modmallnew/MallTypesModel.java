/*
 * Subclasses MallTypeModel under a second name, adding no fields or methods.
 */
package com.zalvovan.cliffordapps.app.models.modmallnew;

public class MallTypesModel extends MallTypeModel {
}

/*
 * Maps the four About columns between an ActiveAndroid model and the database in three ways:
 * reading them from a Cursor, writing them into ContentValues, and binding them to a prepared
 * SQLiteStatement. Each method first passes the same arguments to superModelFiller when one is
 * set, so inherited columns are handled before these four. The column names here must match the
 * @Column names on About's fields.
 */
package com.zenberel.vedomosti.model;

public class About$$ActiveAndroidModelFiller extends com.activeandroid.sebbia.internal.ModelFiller {
    @Override public void loadFromCursor(com.activeandroid.sebbia.Model model, android.database.Cursor cursor) {
        if (superModelFiller != null) {
            superModelFiller.loadFromCursor(model, cursor);
        }

        // Copies the cursor's column names into a list so indexOf can turn a column name into its
        // position; a column missing from the cursor gives index -1.
        java.util.List<String> columnsList = new java.util.ArrayList<String>(java.util.Arrays.asList(cursor.getColumnNames()));
        com.zenberel.vedomosti.model.About instance = (com.zenberel.vedomosti.model.About) model;
        instance.aboutApplicationHtml = cursor.getString(columnsList.indexOf("about_application_html"));
        instance.feedbackEmail = cursor.getString(columnsList.indexOf("feedback_email"));
        instance.feedbackPhone = cursor.getString(columnsList.indexOf("feedback_phone"));
        instance.aboutZenberelHtml = cursor.getString(columnsList.indexOf("about_zenberel_html"));
    }

    @Override public void fillContentValues(com.activeandroid.sebbia.Model model, android.content.ContentValues values) {
        if (superModelFiller != null) {
            superModelFiller.fillContentValues(model, values);
        }

        com.zenberel.vedomosti.model.About instance = (com.zenberel.vedomosti.model.About) model;
        // A null field is written as an explicit SQL NULL, so the column is cleared rather than
        // left out of the values.
        if (instance.aboutApplicationHtml != null) {
            values.put("about_application_html", instance.aboutApplicationHtml.toString());
        } else {
            values.putNull("about_application_html");
        }

        if (instance.feedbackEmail != null) {
            values.put("feedback_email", instance.feedbackEmail.toString());
        } else {
            values.putNull("feedback_email");
        }

        if (instance.feedbackPhone != null) {
            values.put("feedback_phone", instance.feedbackPhone.toString());
        } else {
            values.putNull("feedback_phone");
        }

        if (instance.aboutZenberelHtml != null) {
            values.put("about_zenberel_html", instance.aboutZenberelHtml.toString());
        } else {
            values.putNull("about_zenberel_html");
        }
    }

    @Override public void bindStatement(com.activeandroid.sebbia.Model model, android.database.sqlite.SQLiteStatement statement, java.util.Map<String, Integer> columnNumbers) {
        if (superModelFiller != null) {
            superModelFiller.bindStatement(model, statement, columnNumbers);
        }

        com.zenberel.vedomosti.model.About instance = (com.zenberel.vedomosti.model.About) model;
        // Unlike fillContentValues, a null field binds nothing here and its slot is left unbound.
        if (instance.aboutApplicationHtml != null) {
            // columnNumbers maps a column name to its bind index, and its Integer result is
            // unboxed, so it must contain each of these four names.
            statement.bindString(columnNumbers.get("about_application_html"), instance.aboutApplicationHtml.toString());
        }

        if (instance.feedbackEmail != null) {
            statement.bindString(columnNumbers.get("feedback_email"), instance.feedbackEmail.toString());
        }

        if (instance.feedbackPhone != null) {
            statement.bindString(columnNumbers.get("feedback_phone"), instance.feedbackPhone.toString());
        }

        if (instance.aboutZenberelHtml != null) {
            statement.bindString(columnNumbers.get("about_zenberel_html"), instance.aboutZenberelHtml.toString());
        }
    }
}

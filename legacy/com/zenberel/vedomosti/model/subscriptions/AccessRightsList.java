/*
 * Keeps the app-wide list of access rights in memory and in SQLite, and refreshes it from a server
 * response. getInstance creates one shared instance and loads the stored rights once;
 * parseAccessRights replaces the stored rights of one source inside a transaction and then reloads
 * the in-memory list, which getActiveAccessRight and hasUnlinkedSessionRights read. Writes to the
 * list, and most reads of it, are guarded by the AccessRightsList class lock. The server date, set
 * from outside, is the moment against which rights are judged active.
 */
package com.zenberel.vedomosti.model.subscriptions;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.onesignal.OneSignal;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.UpdatableModel;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AccessRightsList extends UpdatableModel {
    private static final boolean DEBUG = false;

    private static AccessRightsList accessRightsList;

    private List<AccessRight> accessRights = new ArrayList<AccessRight>();
    private Date serverDate = new Date();

    /**
     * Creates the instance and loads rows from the database only on the first call; the class lock
     * stops two threads from both creating it.
     */
    public static AccessRightsList getInstance() {
        synchronized (AccessRightsList.class) {
            if (accessRightsList == null) {
                accessRightsList = new AccessRightsList();
                accessRightsList.accessRights = loadAccessRights();
            }
            return accessRightsList;
        }
    }

    /**
     * Builds the list with PROFILE and source-less rights first, then adds the SESSION rights that
     * bring a new timespan, so getActiveAccessRight finds profile rights first. For example, a
     * PROFILE right and a SESSION right with identical start and end strings give only the PROFILE
     * one, and two SESSION rights with equal timespans give only the first, because resultList
     * grows as SESSION rights are added to it.
     */
    private static List<AccessRight> loadAccessRights() {
        List<AccessRight> allAccessRights = new Select().from(AccessRight.class).execute();
        List<AccessRight> resultList = new ArrayList<AccessRight>();

        // Collect all rights of source PROFILE or without a source
        for (AccessRight accessRight : allAccessRights) {
            if (accessRight.getSource() == null) {
                resultList.add(accessRight);
            }
            else if (accessRight.getSource() == AccessRight.Source.PROFILE) {
                resultList.add(accessRight);
            }
        }

        // Add SESSION rights whose timespan differs from the rights already collected
        for (AccessRight accessRight : allAccessRights) {
            if (accessRight.getSource() == AccessRight.Source.SESSION) {
                boolean sameRightFound = false;
                for (AccessRight value : resultList) {
                    if (accessRight != value && accessRight.equalsByTimespan(value)) {
                        sameRightFound = true;
                        break;
                    }
                }
                if (!sameRightFound) {
                    resultList.add(accessRight);
                }
            }
        }

        return resultList;
    }

    public List<AccessRight> getAccessRights() {
        // Returns a read-only view of the current list; parseAccessRights swaps in a new list, so
        // a view taken earlier keeps showing the old rights.
        return Collections.unmodifiableList(accessRights);
    }

    @Override
    protected long getUpdatePeriod() {
        // 2 часа
        return TimeUnit.HOURS.toMillis(2);
    }

    @Override
    protected String getUpdatePath() {
        return API.ApiMethod.GET_SESSION_ACCESS_RIGHTS.a();
    }

    @Override
    protected void parseAndSave(API.ApiResponse response) {
        JsonNode json = response.a();
        // A response without an access_rights key leaves the stored rights untouched; when the key
        // is present, its contents are stored as SESSION rights.
        if (json.has("access_rights")) {
            parseAccessRights(AccessRight.Source.SESSION, json.get("access_rights"));
        }
    }

    public void parseAccessRights(AccessRight.Source source, JsonNode ar) {
        synchronized (AccessRightsList.class) {
            try {
                ActiveAndroid.beginTransaction();
                if (source == AccessRight.Source.SESSION) {
                    // The SESSION branch also empties the Orders and Price tables completely, not
                    // only the rows that belong to session rights.
                    new Delete().from(AccessRight.class).where("source is null or source = \"" + AccessRight.Source.SESSION + "\"").execute();
                    new Delete().from(Order.class).execute();
                    new Delete().from(Price.class).execute();
                } else if (source == AccessRight.Source.PROFILE) {
                    new Delete().from(AccessRight.class).where("source is null or source = \"" + AccessRight.Source.PROFILE + "\"").execute();
                } else {
                    // This exception, like any other failure below, is caught further down: the
                    // transaction is never marked successful, so endTransaction rolls back the
                    // deletes and the in-memory list keeps its old contents.
                    throw new RuntimeException("Unknown access rights souce: " + source);
                }

                List<AccessRight> accessRightsList = JSONUtils.a((ArrayNode) ar, AccessRight.class);
                for (AccessRight accessRight : accessRightsList) {
                    accessRight.setSource(source);

                    if (accessRight.getAccessRightOrder() != null) {
                        // Rows are saved in the order Price, then Order, then AccessRight, so that
                        // each row has an id before the row that refers to it writes that id
                        // through its model filler.
                        if (accessRight.getAccessRightOrder().getPrice() != null) {
                            accessRight.getAccessRightOrder().getPrice().save();
                        }
                        accessRight.getAccessRightOrder().save();
                    }

                    accessRight.save();
                }

                ActiveAndroid.setTransactionSuccessful();
                // The reload runs before endTransaction, on the same connection, so it sees the
                // rows just written.
                accessRights = loadAccessRights();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ActiveAndroid.endTransaction();
            }
            // Runs after the transaction whether or not parsing succeeded, and checks the
            // in-memory list at serverDate.
            if (getActiveAccessRight() != null) {
                OneSignal.a("HasSubscription", "YES");
            }
        }
    }

    public void setServerDate(Date serverDate) {
        this.serverDate = serverDate;
    }

    public Date getServerDate() {
        return serverDate;
    }

    /**
     * Clears the in-memory list and all three tables, with no transaction around the three
     * deletes.
     */
    public void reset() {
        synchronized (AccessRightsList.class) {
            accessRights.clear();
            new Delete().from(AccessRight.class).execute();
            new Delete().from(Order.class).execute();
            new Delete().from(Price.class).execute();
        }
    }

    /**
     * Returns the first right, in list order, that is active at serverDate, or null if none is; a
     * null serverDate makes isActive use the current time.
     */
    public AccessRight getActiveAccessRight() {
        synchronized (AccessRightsList.class) {
            for (AccessRight accessRight : accessRights) {
                if (accessRight.isActive(serverDate)) {
                    return accessRight;
                }
            }
        }
        return null;
    }

    /**
     * True when any right in the in-memory list came from the session response; unlike the other
     * readers, this does not take the class lock.
     */
    public boolean hasUnlinkedSessionRights() {
        boolean hasUnlinkedSessionRights = false;
        for (AccessRight accessRight : accessRights) {
            if (accessRight.getSource() == AccessRight.Source.SESSION) {
                hasUnlinkedSessionRights = true;
                break;
            }
        }
        return hasUnlinkedSessionRights;
    }
}

/*
 * A user profile stored in the User table and filled from the API's profile JSON through Jackson
 * annotations. It plugs into UpdatableModel's update flow by supplying the profile path, a one-day
 * refresh period and parseAndSave, which reads the response into this instance, passes any access
 * rights on to AccessRightsList and saves, all in one database transaction.
 */
package com.zenberel.vedomosti.model;

import android.text.TextUtils;

import com.activeandroid.sebbia.ActiveAndroid;
import com.activeandroid.sebbia.annotation.Column;
import com.activeandroid.sebbia.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.api.API;
import com.zenberel.vedomosti.model.subscriptions.AccessRight;
import com.zenberel.vedomosti.model.subscriptions.AccessRightsList;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

@Table(name = "User")
public class User extends UpdatableModel implements Serializable{
	private static final long serialVersionUID = -5490892950876151816L;

    /**
     * The server's id is kept as userId, a column separate from the row id that getId() returns.
     */
    @JsonProperty("id") @Column(name = "userId") long userId;

    @JsonProperty("external_id") @Column(name = "externalId") long externalId;
    @JsonProperty("first_name") @Column(name = "firstName")	String firstName;
    @JsonProperty("last_name") @Column(name = "lastName")	String lastName;

    @Column(name = "phone") String phone;
    @Column(name = "email") String email;

    @Column(name = "nickname") String nickname;
    @Column(name = "company") String company;
    @Column(name = "status") String status;

    @Column(name = "avatar") Image avatar;

	/* Getters for all fields */
	public long getUserId() {
        return userId;
    }

	public long getExternalId() {
		return externalId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getNickname() {
		return nickname;
	}

	public String getStatus() {
		return status;
	}

	public Image getAvatar() {
		return avatar;
	}

	public String getCompany() {
		return company;
	}

	/**
	 * Comparison ignores case; a null or empty status makes every status check return false.
	 */
	public boolean isRegistered() {
		return (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("registered"));
	}
	
	public boolean isConfirmed() {
		return (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("confirmed"));
	}
	
	public boolean isSubscriber() {
		return (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("subscriber"));
	}
	
	public boolean isNotSubscriber() {
		return (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("not_subscriber"));
	}

	@Override
	protected long getUpdatePeriod() {
		return TimeUnit.DAYS.toMillis(1);
	}

	@Override
	protected String getUpdatePath() {
		return API.ApiMethod.GET_PROFILE.getPath();
	}

	@Override
	protected void parseAndSave(final API.ApiResponse response) throws JsonProcessingException {
		// performUpdate already holds the Model.class lock around this call, so the locks are
		// taken in the order Model then User.
		synchronized (User.class) {
			try {
				ActiveAndroid.beginTransaction();
				
				if (response.getJson() != null) {
					JsonNode node = response.getJson();
					JSONUtils.getObjectMapper().readerForUpdating(this).treeToValue(node, User.class);
					if (node.has("access_rights")) {
						AccessRightsList.getInstance().parseAccessRights(AccessRight.Source.PROFILE, node.get("access_rights"));	
					}
					// If parsing throws, setTransactionSuccessful is skipped and the finally block
					// ends the transaction without committing it.
					save();
				}
				ActiveAndroid.setTransactionSuccessful();
			} finally {
				ActiveAndroid.endTransaction();
			}	
		}
	}
}

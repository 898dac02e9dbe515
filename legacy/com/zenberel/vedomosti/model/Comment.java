/*
 * Represents one comment deserialized by Jackson, with snake_case API names mapped by
 * @JsonProperty, plus a string creator that accepts the text of a JSON object. It keeps thread
 * links (parent and root ids, a parent reference and an in-memory list of child nodes), vote
 * counts, and a date parsed lazily from the time string. Equality and hashing use only the id.
 */
package com.zenberel.vedomosti.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.zenberel.vedomosti.utils.JSONUtils;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Comment implements Serializable {

	private static final long serialVersionUID = 5734374022112087049L;

	/**
	 * Shared formatter with an English locale for values such as "Tue, 05 Mar 2019 14:30:00 GMT".
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);

    private String id;

    @JsonProperty("parent_id")
    private String parentId;

    @JsonProperty("root_id")
    private String rootId;

    private Comment parent;

    private String text;

    private String time;

    private Date date;
    
    private String nick;

    @JsonProperty("acc_id")
    private long accId;

    @JsonProperty("vote_up")
    private int votesUp;

    @JsonProperty("vote_dn")
    private int votesDown;

    private int children;

    private String avatar;
    
    private String category;

    /**
     * transient, so it is not serialized; after deserialization it is null, and getChildrenNodes
     * recreates it.
     */
    private transient List<Comment> childrenNodes;

    public Comment() {
    	childrenNodes = new ArrayList<Comment>();
	}
    
    @JsonCreator
    public Comment(String string) throws IOException {
    	// Parses only strings that start with "{", passing the tree to a reader built for updating
    	// this object. Other strings leave every field at its default, and this constructor does
    	// not create childrenNodes.
    	if (string.startsWith("{")) {
    		JsonNode json = JSONUtils.getObjectMapper().readTree(string);
    		JSONUtils.getObjectMapper().readerForUpdating(this).treeToValue(json, Comment.class);
    	}
	}
    
    public Date getDate() {
    	// Parsed once from time and cached. A string that does not match the format throws a
    	// RuntimeException.
    	if (date == null) {
    		try {
				date = DATE_FORMAT.parse(time);
			} catch (ParseException e) {
				throw new RuntimeException("Failed to parse date", e);
			}
    	}
    	return date;
    }

    public String getTime() {
		return time;
	}

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getRootId() {
        return rootId;
    }

    public Comment getParent() {
        return parent;
    }

    public String getText() {
        return text;
    }
    
    public String getNick() {
    	return nick;
    }

    public long getAccId() {
        return accId;
    }

    public int getVotesUp() {
        return votesUp;
    }

    public int getVotesDown() {
        return votesDown;
    }

    public int getChildren() {
        return children;
    }
    
    public String getAvatar() {
    	return avatar;
    }
    
    public String getCategory() {
    	return category;
    }

	public List<Comment> getChildrenNodes() {
		if (childrenNodes == null) {
			childrenNodes = new ArrayList<Comment>();
		}
		return childrenNodes;
	}
    
    public int getRating() {
    	// Net votes; 7 up and 2 down give 5.
    	return votesUp - votesDown;
    }
    
    @Override
    public boolean equals(Object obj) {
    	if (this == obj) {
    		return true;
    	}
    	
    	if (!(obj instanceof Comment)) {
    		return false;
    	}
    	
    	Comment comment = (Comment) obj;
    	// Two comments with null ids are equal, which matches hashCode returning 0 for them.
    	return (this.id != null ? id.equals(comment.id) : comment.id == null);
    }
    
    @Override
    public int hashCode() {
    	return this.id != null ? this.id.hashCode() : 0;
    }
    

}

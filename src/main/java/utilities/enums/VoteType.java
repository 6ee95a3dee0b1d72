/*
 * Direction of a map vote from /tb vote up or down.
 */
package utilities.enums;

public enum VoteType {
	UPVOTE, DOWNVOTE
}

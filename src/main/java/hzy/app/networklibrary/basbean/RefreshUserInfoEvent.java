/*
 * Marker type with no fields or methods; instances carry no data.
 */
package hzy.app.networklibrary.basbean;

public class RefreshUserInfoEvent {
}

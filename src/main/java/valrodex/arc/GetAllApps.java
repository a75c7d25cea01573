/*
 * Declares a public class with no fields or methods.
 */
package valrodex.arc;

public class GetAllApps {
}

package ui;

/**
 * A marker placed beside a menu entry; it paints its fill colour over its bounds when filled.
 */
public class Indicator extends Component
{
}

package altera.ipbu.pl4;

// Empty package-private helper class
class MessageListClosure {}

# Example generator: writes its arguments to gen.txt in the system folder
my ($d) = map { /^--system_directory=(.*)/ ? $1 : () } @ARGV;
open(F, '>', "$d/gen.txt") or die;
print F join(' ', @ARGV), "\n";
close F;
